/*
 * Response wrapper whose BaseModel payload is a list of BikeInfo entries.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseModel;

import java.util.List;

public class BikeInfoResp extends BaseModel<List<BikeInfo>>{

}
