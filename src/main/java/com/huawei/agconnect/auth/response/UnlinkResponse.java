package com.huawei.agconnect.auth.response;

/**
 * Reply to an unlink; only the inherited status matters.
 */
public class UnlinkResponse extends BaseResponse {
}
