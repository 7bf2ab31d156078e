
// The script form: the user's states are kept here, and each change is reported through
// on_state_change.
var user = {states: {}, external: {}};

function changed() {
    on_state_change(user.states);
}

function init(queryStates, environment, events) {
    var restored = restore(queryStates);
    user.states = restored.states;
    count_events(user.states, restored.fresh, events);
    count_session(user.states, environment && environment.sessionId);
    changed();
}

function process_events(events) {
    count_events(user.states, query_ids(), events);
    changed();
}

function update_environment(environment) {
    count_session(user.states, environment && environment.sessionId);
    changed();
}

function update_session(environment) {
    update_environment(environment);
}

function get_state() {
    return {states: user.states, external: JSON.stringify(user.external)};
}

function update_external_state(external) {
    user.external = JSON.parse(external);
    merge(user.states, user.external);
    changed();
    return JSON.stringify(user.external);
}

function restore_legacy_state(queryStates) {
    merge(user.states, queryStates);
    changed();
}
