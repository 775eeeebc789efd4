/*
 * Empty interface that inherits every member of UserApiSerializers and adds none.
 */
package com.pridetix.geocaching.intro.createaccount;

import com.pridetix.geocaching.intro.network.api.user.UserApiSerializers;

public interface CreateAccountApi extends UserApiSerializers {
}
