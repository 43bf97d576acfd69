/*
 * Reply type for sends, adding nothing to the inherited error fields.
 */
package com.pelvania.speed.network;

import java.io.Serializable;

public class SendResponse extends BaseResponseData implements Serializable {

}
