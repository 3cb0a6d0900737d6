package com.drabetro.cloud.cjy.entity

/** Posted on the EventBus once a question has been submitted. */
class EBAskEntity
