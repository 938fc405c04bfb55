package com.huawei.agconnect.auth.response;

/**
 * Reply to a profile, email, phone or password update; only the inherited status matters.
 */
public class UpdateUserResponse extends BaseResponse {
}
