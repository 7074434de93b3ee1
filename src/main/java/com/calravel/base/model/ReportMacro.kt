/*
 * Carries a chat's first message, an image-send flag and a user id, all private.
 */
package com.calravel.base.model

class ReportMacro(
    private val chatFirstMessage: String?,
    private val isImageSend: Boolean?,
    private val userId: String
)
