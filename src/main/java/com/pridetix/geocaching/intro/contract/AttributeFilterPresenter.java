/*
 * Base class for presenters that drive an AttributeFilterView; it adds no members to
 * BasePresenter.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class AttributeFilterPresenter extends BasePresenter<AttributeFilterView> {}
