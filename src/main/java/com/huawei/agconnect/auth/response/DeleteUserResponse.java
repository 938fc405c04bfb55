/*
 * Response type that adds no fields; only the inherited status is read.
 */
package com.huawei.agconnect.auth.response;

public class DeleteUserResponse extends BaseResponse {
}
