package cn.mellator.travel.bean

/**
 * Body of the 0804 message: the recorder file to fetch and the business it is for.
 */
data class SelectFileBean(var videoName: String?,
                          var business: String?
)
