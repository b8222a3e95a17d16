/* Stand-in for the private TOP router SDK (com.milavan.sdk.top, obfuscated build): not served by any registry. */
package com.milavan.sdk.top.model;

import java.io.Serializable;

/**
 * 接口参数/返回的数据对象标记。作为参数时按字段（@HttpParam 名或字段名）编码成 JSON。
 */
public interface ApiModel extends Serializable {
}
