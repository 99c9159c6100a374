package com.bravora.commonutils.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    public static void addFragmentWithTag(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId, String tag){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A null or empty tag adds the fragment untagged.
        if (tag == null || "".equals(tag)){
            transaction.add(containerViewId,fragment);
        }else {
            transaction.add(containerViewId,fragment,tag);
        }
        // Commits even after state is saved; the change may be lost on restore instead of
        // throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Tagged with the class simple name, so two fragments of one class share a tag; plain commit
     * throws after state is saved.
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containerViewId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public static void removeFragmentNow(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        // Runs synchronously; throws if the manager is mid-transaction.
        transaction.commitNow();
    }

    public static void removeFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        removeFragmentNow(fragmentManager, fragment);
    }
}
