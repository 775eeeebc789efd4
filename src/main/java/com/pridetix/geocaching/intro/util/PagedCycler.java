package com.pridetix.geocaching.intro.util;

import com.welviro.api.type.PagedResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * For fetching cycled paged queries
 *
 * @param <T> the type representing the items to be cycled
 */
public abstract class PagedCycler<T> {

	/**
	 * Holds the next skip, starting at 0. Once completed it never emits again, so cycle yields
	 * pages only once per instance.
	 */
	private final BehaviorSubject<Integer> position = BehaviorSubject.create(0);

	// requests pages until one comes back short, then keeps its token and completes
	public final Observable<List<T>> cycle(final int take) {
		return this.position.subscribeOn(Schedulers.io())
				.concatMap(new Func1<Integer, Observable<PagedResponse<T>>>() {
					@Override
					public Observable<PagedResponse<T>> call(Integer it) {
						return PagedCycler.this.fetchPage(it, take, PagedCycler.this.getToken());
					}
				})
				.doOnNext(new Action1<PagedResponse<T>>() {
					@Override
					public void call(PagedResponse<T> response) {
						if (response.data.size() < take) {
							PagedCycler.this.setToken(response.token);
							position.onCompleted();
						} else {
							// Next skip is the old skip plus the page size, e.g. take 50 gives 0,
							// 50, 100. take must be positive, or fetching never stops.
							position.onNext(position.getValue().intValue() + response.data.size());
						}

					}
				})
				.map(DataMapper.INSTANCE);
	}

	public abstract Observable<PagedResponse<T>> fetchPage(int skip, int take, String token);

	public abstract String getToken();

	public abstract void setToken(String token);
}
