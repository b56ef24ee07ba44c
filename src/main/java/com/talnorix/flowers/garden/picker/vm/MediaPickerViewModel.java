/*
 * Holds the media picker's state. loadData starts a loader, and its listener copies the loaded
 * items into the media list, groups them into per-folder lists keyed by FilterInfo, and publishes
 * the sorted folders with an "all" entry first. selectFolder then publishes the whole list or one
 * folder's list, so it gives results only after a load has finished. Each load clears and refills
 * the same list, map and bucketList instances that were already handed to observers.
 */
package com.talnorix.flowers.garden.picker.vm;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.loader.app.LoaderManager;

import com.talnorix.flowers.garden.App;
import com.talnorix.flowers.garden.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import model.FilterInfo;
import model.MediaInfo;

import sorting.ItemComparator;

public final class MediaPickerViewModel extends ViewModel {

    /**
     * Each delegate builds its value through the matching factory on the first getValue call.
     */
    public final Lazy mediaList$delegate;
    public final Lazy bucketMap$delegate;
    public final Lazy mediaLiveData$delegate;
    public final Lazy bucketLiveData$delegate;
    /**
     * Published as is, not copied, so it is the same object that the next load clears.
     */
    public final ArrayList<FilterInfo> bucketList;

    public MediaPickerViewModel() {
        this.mediaList$delegate = LazyKt.lazy(ArrayListFactory.INSTANCE);
        this.bucketMap$delegate = LazyKt.lazy(HashMapFactory.INSTANCE);
        this.mediaLiveData$delegate = LazyKt.lazy(MediaLiveDataFactory.INSTANCE);
        this.bucketLiveData$delegate = LazyKt.lazy(BucketLiveDataFactory.INSTANCE);
        this.bucketList = new ArrayList<FilterInfo>();
    }

    public final void loadData(FragmentActivity activity) {
        OnMediaLoadedListener mediaListener = new OnMediaLoadedListener() {
            @Override
            public final void onMediaLoaded(ArrayList<MediaInfo> data) {
                applyMedia(data);
            }

            // Groups the loaded items into buckets by bucket name and prepends the "all" bucket
            private void applyMedia(ArrayList<MediaInfo> data) {
                // A null result counts as an empty load and leaves only the "all" entry, with
                // count 0.
                Collection items = data == null ? Collections.emptyList() : data;
                getMediaList().clear();
                getMediaList().addAll(items);
                bucketList.clear();
                getBucketMap().clear();
                for (MediaInfo media : getMediaList()) {
                    String bucketName = media.getBucketName();
                    // Linear search of the existing keys by name. Items that share a bucket name
                    // therefore share one key even when their bucket ids differ, and the first
                    // item's id and uri are kept.
                    Iterator<FilterInfo> it = getBucketMap().keySet().iterator();
                    Object next = null;
                    do {
                        if (!it.hasNext()) {
                            next = null;
                            break;
                        }
                        next = it.next();
                    } while (!TextUtils.equals(((FilterInfo) next).getName(), bucketName));
                    FilterInfo bucket = (FilterInfo) next;
                    if (bucket == null) {
                        bucket = new FilterInfo(media.getBucketId(), media.getUri(), media.getBucketName(), 1, 1);
                    }
                    ArrayList arrayList = getBucketMap().get(bucket);
                    // For a new folder a list is created here, and the count then follows the list
                    // size; for example, a folder's third photo sets its count to 3.
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(media);
                    bucket.setCount(arrayList.size());
                    getBucketMap().put(bucket, arrayList);
                }
                bucketList.addAll(getBucketMap().keySet());
                // The list is sorted before "all" is inserted, so "all" stays first whatever order
                // ItemComparator gives.
                Collections.sort(bucketList, new ItemComparator());
                String allNameTitle = App.instance.getString(R.string.all_picture);
                // Its id "all" is the marker that selectFolder checks; the count is the total
                // number of loaded items, and there is no uri.
                bucketList.add(0, new FilterInfo("all", null, allNameTitle, getMediaList().size(), 0));
                // LiveData's setValue must run on the main thread.
                getBucketLiveData().setValue(bucketList);
            }
        };
        Bundle args = new Bundle();
        args.putInt("bundle_type", 1);
        // Loader id 1; if a loader with this id already exists, initLoader reuses it rather than
        // creating a new one.
        LoaderManager.getInstance(activity).initLoader(1, args, new MediaLoaderCallbacks(new MediaLoader(activity), mediaListener));
    }

    public final void selectFolder(FilterInfo bucket) {
        // Any other bucket is fetched from the map built by the last load.
        if (TextUtils.equals(bucket.getId(), "all")) {
            getMediaLiveData().setValue(getMediaList());
        } else {
            getMediaLiveData().setValue(getBucketMap().get(bucket));
        }
    }

    /** The folders, "all" first; the picker's folder menu observes it. */
    public final MutableLiveData<Object> getBucketLiveData() {
        return (MutableLiveData) bucketLiveData$delegate.getValue();
    }

    /** The chosen folder's images; the picker's grid observes it. */
    public final MutableLiveData<Object> getMediaLiveData() {
        return (MutableLiveData) mediaLiveData$delegate.getValue();
    }

    public final ArrayList<MediaInfo> getMediaList() {
        return (ArrayList) mediaList$delegate.getValue();
    }

    /**
     * Keys are the same FilterInfo objects that are listed in bucketList.
     */
    public final Map<FilterInfo, ArrayList<MediaInfo>> getBucketMap() {
        return (Map) bucketMap$delegate.getValue();
    }
}
