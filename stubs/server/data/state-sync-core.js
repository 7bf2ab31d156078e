// The workspace's state-sync rules, shared by both forms of the script (the server puts QUERIES,
// from analytics.json, before them). Each query counts the user's events of one name, or the
// user's sessions ("session"), and is active from its minimum count on; each query is a segment
// whose number is its id. A query state is {checksum, state: {count, session}, result: {active,
// segment}, activations}.

function query_ids() {
    return Object.keys(QUERIES);
}

// A hash of the query's definition: a state kept for another definition is not restored.
function checksum(id) {
    var text = id + JSON.stringify(QUERIES[id]), hash = 0;
    for (var i = 0; i < text.length; i++) {
        hash = (hash * 31 + text.charCodeAt(i)) | 0;
    }
    return String(hash >>> 0);
}

// The stored states of unchanged queries, and new states (listed in fresh) for the others.
function restore(stored) {
    var states = {}, fresh = [];
    query_ids().forEach(function (id) {
        var old = stored && stored[id];
        if (old && old.checksum === checksum(id)) {
            states[id] = old;
        } else {
            states[id] = {checksum: checksum(id), state: {count: 0, session: null}, result: {active: false, segment: true}, activations: {}};
            fresh.push(id);
        }
    });
    return {states: states, fresh: fresh};
}

function add(states, id) {
    states[id].state.count += 1;
    states[id].result.active = states[id].state.count >= QUERIES[id].min;
}

// Counts the events into the states of the queries with the given ids.
function count_events(states, ids, events) {
    (events || []).forEach(function (event) {
        ids.forEach(function (id) {
            if (QUERIES[id].counts === event.name) {
                add(states, id);
            }
        });
    });
}

// Counts a session that the session queries have not seen yet.
function count_session(states, sessionId) {
    query_ids().forEach(function (id) {
        if (sessionId && QUERIES[id].counts === "session" && states[id].state.session !== sessionId) {
            states[id].state.session = sessionId;
            add(states, id);
        }
    });
}

// Takes the server's state of an unchanged query where it counted more (on another device).
function merge(states, external) {
    Object.keys(external || {}).forEach(function (id) {
        var theirs = external[id];
        if (states[id] && theirs.checksum === checksum(id) && theirs.state.count > states[id].state.count) {
            states[id] = theirs;
        }
    });
}

// The states that differ from the last sent ones.
function calculate_delta(states, lastSent) {
    var delta = {};
    Object.keys(states).forEach(function (id) {
        if (JSON.stringify(states[id]) !== JSON.stringify((lastSent || {})[id])) {
            delta[id] = states[id];
        }
    });
    return delta;
}
