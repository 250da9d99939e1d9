package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): player info upload result. */
public class GPUploadPlayerInfoResult {
}
