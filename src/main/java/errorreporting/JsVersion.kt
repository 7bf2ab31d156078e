package errorreporting

/**
 * The version header at the top of the engine script, as in slash-star-bang VERSION star-slash;
 * the last group is the version text.
 */
internal val jsVersionRegex = Regex("/\\*\\! (.*?) \\*/.*", RegexOption.DOT_MATCHES_ALL)
