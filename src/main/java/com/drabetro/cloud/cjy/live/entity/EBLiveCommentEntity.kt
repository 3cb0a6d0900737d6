package com.drabetro.cloud.cjy.live.entity

/** Posted when a live comment was sent (state true), so the chat lists reload. */
class EBLiveCommentEntity(var state: Boolean)
