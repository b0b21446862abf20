package app.navigation

/**
 * fragment 切换时使用的事务类型type
 *
 */
enum class TransactionType {

    //show,hide方式切换fragment
    SHOW_HIDE,
    //attach,detach方式切换fragment
    ATTACH_DETACH
}
