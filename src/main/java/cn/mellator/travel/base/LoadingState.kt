/*
 * The three states of a load: in progress, succeeded or failed.
 */
package cn.mellator.travel.base

enum class LoadingState {
    LOADING,
    SUCCESS,
    ERROR
}
