/*
 * Top-level body of the featured-apps response, whose "applications" array Gson fills with FPApp
 * entries.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FPCatalogListResponse {

	@SerializedName("applications")
	private ArrayList<FPApp> applications;


	public FPCatalogListResponse() {
	}

	public ArrayList<FPApp> getApplications() {
		return applications;
	}
}
