/*
 * Session gives DAOs a shared weak-reference cache; None disables caching.
 */
package com.milavan.wireless.greendao.identityscope;

public enum IdentityScopeType {
    Session, None
}
