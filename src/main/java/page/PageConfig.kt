package page

/**
 * Paging of a list: the last page loaded (0 before the first), the page size, and whether the
 * last page has been reached. current/isLast and isEnd are the names other callers use for the same
 * values.
 */
class PageConfig(var page: Int, var size: Int) {
    /**
     * Starts false; isEnd and isLast read and write this same field, so setting any one sets all
     * three.
     */
    var isLastPage = false

    var isEnd: Boolean
        get() = isLastPage
        set(value) {
            isLastPage = value
        }

    var current: Int
        get() = page
        set(value) {
            page = value
        }

    var isLast: Boolean
        get() = isLastPage
        set(value) {
            isLastPage = value
        }
}
