package com.widget.storin.picker.vm;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telvotor.identify.App;
import com.talnorix.flowers.garden.R;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import l9.f_2;

import m0.SparseArrayCompat;

import m9.m_2;

import q8.MediaBucket;
import q8.MediaItem;
import q8.MediaLoadHandler;

import v1.LoaderManager;
import v1.LoaderManagerImpl;

/**
 * Holds the loaded media, groups it into buckets by name and exposes the buckets and the chosen
 * bucket's items through LiveData.
 */
public final class MediaPickerViewModel extends ViewModel {

    public final l9.f_2 mediaList$delegate;
    public final l9.f_2 bucketMap$delegate;
    public final l9.f_2 mediaLiveData$delegate;
    public final l9.f_2 bucketLiveData$delegate;
    public final ArrayList<MediaBucket> bucketList;

    public MediaPickerViewModel() {
        this.mediaList$delegate = new f_2(ArrayListFactory.INSTANCE);
        this.bucketMap$delegate = new f_2(HashMapFactory.INSTANCE);
        this.mediaLiveData$delegate = new f_2(MediaLiveDataFactory.INSTANCE);
        this.bucketLiveData$delegate = new f_2(BucketLiveDataFactory.INSTANCE);
        this.bucketList = new ArrayList<MediaBucket>();
    }

    /**
     * Must run on the main thread and not while another loader is being created; either case
     * throws IllegalStateException.
     */
    public final void loadMedia(FragmentActivity activity) {
        q8.OnMediaLoadedListener mediaListener = new q8.OnMediaLoadedListener() {
            @Override
            public final void onMediaLoaded(ArrayList<MediaItem> data) {
                applyMedia(data);
            }

            // Groups the loaded items into buckets by bucket name and prepends the "all" bucket
            private final void applyMedia(ArrayList<MediaItem> data) {
                Collection items = data == null ? m_2.a : data;
                getMediaList().clear();
                getMediaList().addAll(items);
                // Buckets are rebuilt from scratch on each load, so none from an earlier result
                // linger.
                bucketList.clear();
                getBucketMap().clear();
                for (MediaItem collection : getMediaList()) {
                    String bucketName = collection.bucketName;
                    // Buckets are matched by name, not id, so folders sharing a name merge and
                    // keep the id and uri of their first item.
                    Iterator<MediaBucket> it = getBucketMap().keySet().iterator();
                    Object next = null;
                    do {
                        if (!it.hasNext()) {
                            next = null;
                            break;
                        }
                        next = it.next();
                    } while (!TextUtils.equals(((MediaBucket) next).name, bucketName));
                    MediaBucket bucket = (MediaBucket) next;
                    if (bucket == null) {
                        bucket = new MediaBucket(collection.bucketId, collection.uri, collection.bucketName, 1, 1);
                    }
                    ArrayList arrayList = getBucketMap().get(bucket);
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(collection);
                    // The count follows the list size, so a bucket's third item sets its count to
                    // 3.
                    bucket.count = arrayList.size();
                    getBucketMap().put(bucket, arrayList);
                }
                bucketList.addAll(getBucketMap().keySet());
                Collections.sort(bucketList, new d1.SortComparator(1));
                String allNameTitle = App.Companion.getInstance().getString(R.string.all_picture);
                // Inserted after sorting so the combined bucket always stays first; selectBucket
                // checks its "all" id, and its count is the total item count.
                bucketList.add(0, new MediaBucket("all", null, allNameTitle, getMediaList().size(), 0));
                ((MutableLiveData) bucketLiveData$delegate.getValue()).j(bucketList);
            }
        };
        Bundle args = new Bundle();
        args.putInt("bundle_type", 1);
        // Same steps as LoaderManager.initLoader(1, args, callbacks)
        LoaderManagerImpl loaderManager = LoaderManager.getInstance(activity);
        q8.MediaLoaderCallbacks callbacks = new q8.MediaLoaderCallbacks(new r8.MediaLoader(activity), new MediaLoadHandler(activity, mediaListener));
        LoaderManagerImpl.LoaderViewModel loaderViewModel = loaderManager.mLoaderViewModel;
        if (loaderViewModel.mCreatingLoader) {
            throw new IllegalStateException("Called while creating a loader");
        } else if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("initLoader must be called on the main thread");
        } else {
            SparseArrayCompat<LoaderManagerImpl.LoaderInfo> loaders = loaderViewModel.mLoaders;
            // An existing loader with id 1 is reused as is, so later args are ignored and only the
            // observer changes.
            LoaderManagerImpl.LoaderInfo info = (LoaderManagerImpl.LoaderInfo) loaders.e(1, null);
            LifecycleOwner lifecycleOwner = loaderManager.mLifecycleOwner;
            if (info == null) {
                try {
                    // Reset in finally so a throwing onCreateLoader does not make every later call
                    // fail with "Called while creating a loader".
                    loaderViewModel.mCreatingLoader = true;
                    w1.Loader onCreateLoader = callbacks.onCreateLoader(args);
                    if (onCreateLoader == null) {
                        throw new IllegalArgumentException("Object returned from onCreateLoader must not be null");
                    }
                    Class<?> cls = onCreateLoader.getClass();
                    // A non-static member class holds a reference to its enclosing instance, which
                    // would stay alive as long as the loader.
                    if (cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
                        throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: " + onCreateLoader);
                    }
                    info = new LoaderManagerImpl.LoaderInfo(args, onCreateLoader);
                    loaders.f(1, info);
                } finally {
                    loaderViewModel.mCreatingLoader = false;
                }
            }
            // The new callbacks replace those from any earlier call, so results reach this call's
            // listener.
            LoaderManagerImpl.LoaderObserver observer = new LoaderManagerImpl.LoaderObserver(info.mLoader, callbacks);
            info.observe(lifecycleOwner, observer);
            LoaderManagerImpl.LoaderObserver previousObserver = info.mObserver;
            if (previousObserver != null) {
                info.i(previousObserver);
            }
            info.mLifecycleOwner = lifecycleOwner;
            info.mObserver = observer;
        }
    }

    public final void selectBucket(MediaBucket bucket) {
        // The combined bucket has no map entry, so it takes the whole media list instead.
        if (TextUtils.equals(bucket.id, "all")) {
            ((MutableLiveData) mediaLiveData$delegate.getValue()).j(getMediaList());
        } else {
            ((MutableLiveData) mediaLiveData$delegate.getValue()).j(getBucketMap().get(bucket));
        }
    }

    public final ArrayList<MediaItem> getMediaList() {
        return (ArrayList) mediaList$delegate.getValue();
    }

    public final Map<MediaBucket, ArrayList<MediaItem>> getBucketMap() {
        return (Map) bucketMap$delegate.getValue();
    }
}
