package state

import cn.mellator.travel.base.LoadingState

/**
 * The state of one load: LOADING, SUCCESS with its data, or ERROR with a message and its cause.
 */
class MineUiState<T>(
    val state: LoadingState,
    val data: T? = null,
    val msg: String? = null,
    val throwable: Throwable? = null
) {
    val isSuccess: Boolean
        get() = state == LoadingState.SUCCESS

    val isError: Boolean
        get() = state == LoadingState.ERROR

    /**
     * The same value as msg, which defaults to null, so an ERROR state may carry no message.
     */
    val message: String?
        get() = msg
}
