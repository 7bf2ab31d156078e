
// The native form: each call is given the user ({states, external}) and answers {user, errors}.
function answer(states, external) {
    return {user: {states: states, external: external}, external: external, errors: []};
}

function init(user, environment, events) {
    var restored = restore(user.states);
    count_events(restored.states, restored.fresh, events);
    count_session(restored.states, environment.sessionId);
    return answer(restored.states, user.external);
}

function update_environment(user, environment) {
    count_session(user.states, environment.sessionId);
    return answer(user.states, user.external);
}

function process_events(user, events) {
    count_events(user.states, query_ids(), events);
    return answer(user.states, user.external);
}

function update_external_state(user, external) {
    merge(user.states, external);
    return answer(user.states, external);
}
