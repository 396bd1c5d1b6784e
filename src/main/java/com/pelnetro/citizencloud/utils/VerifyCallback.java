/*
 * Base for request callbacks with empty defaults. VerifyCodeClient treats a true result from
 * interceptFailure as a handled failure.
 */
package com.pelnetro.citizencloud.utils;

import com.pelnetro.citizencloud.dto.MztLoginResultDTO;

public abstract class VerifyCallback {

	public void onResult(int status,MztLoginResultDTO result) {

	}

	public boolean onError() {return false;}

	public boolean onSuccess(Object response) {return false;}

	public boolean interceptFailure(Object response) {return false;}

}
