package app.thirdparty

/**
 * A usage whose JSON is longer than the allowed size.
 */
class UsageTooLargeException(size: Int, maxSize: Int) :
    Exception("Usage payload of $size characters exceeds the maximum of $maxSize")
