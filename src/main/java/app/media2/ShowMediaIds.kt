package app.media2

/** Whether this media id names an archive show, as [ShowMediaId.isShowMediaId] decides. */
fun CharSequence.isShowMediaId(): Boolean = ShowMediaId.isShowMediaId(this)
