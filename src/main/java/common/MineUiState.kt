/*
 * Lets code in package common use state.MineUiState by its short name.
 */
package common

typealias MineUiState<T> = state.MineUiState<T>
