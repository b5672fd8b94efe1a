/*
 * Wraps a response's status flag, code, message and an optional GrillState.
 */
package com.lorvinix.model

import com.google.gson.annotations.Expose

data class ResponseCloudMode(
    @Expose val isOkay: Boolean,
    @Expose val code: Int,
    @Expose val msg: String,
    @Expose val data: GrillState?
)
