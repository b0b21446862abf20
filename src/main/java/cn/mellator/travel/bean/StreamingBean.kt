package cn.mellator.travel.bean

/**
 * Body of the 0800 message: status "1" starts the live push to pushUrl, "2" stops it.
 */
data class StreamingBean(var status: String?,
                         var pushUrl: String?
)
