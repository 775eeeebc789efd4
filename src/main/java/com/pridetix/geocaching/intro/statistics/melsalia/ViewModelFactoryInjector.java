package com.pridetix.geocaching.intro.statistics.melsalia;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view-model factory on a MelsaLiaFragment. The provider is asked on each injection, so its
 * scoping decides whether instances are shared.
 */
public final class ViewModelFactoryInjector
  implements MembersInjector<MelsaLiaFragment>
{
  private final Provider<ViewModelProvider.Factory> viewModelFactory;
  
  public ViewModelFactoryInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
  {
    this.viewModelFactory = viewModelFactoryProvider;
  }
  
  public static MembersInjector<MelsaLiaFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider)
  {
    return new ViewModelFactoryInjector(viewModelFactoryProvider);
  }
  
  @Override
  public void injectMembers(MelsaLiaFragment fragment)
  {
    // Fails at once on a null fragment instead of leaving the field unset.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragment.viewModelFactory = this.viewModelFactory.get();
  }
}
