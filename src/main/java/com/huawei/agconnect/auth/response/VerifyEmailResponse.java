package com.huawei.agconnect.auth.response;

/**
 * Has no payload; only the inherited ret status is read.
 */
public class VerifyEmailResponse extends BaseResponse {
}
