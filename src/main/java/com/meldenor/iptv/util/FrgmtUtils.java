/*
 * Switches fragments in an activity's container through its support FragmentManager. Each fragment
 * is keyed by a tag that is either passed in or taken from the fragment's simple class name, so a
 * second instance of the same class maps to the first one's tag. Every method looks the tag up
 * first and then, in one transaction, shows, adds, replaces, hides or removes. Most methods commit
 * with commitAllowingStateLoss, which lets them run after the activity has saved its state, but
 * the change can then be lost on restore.
 */
package com.meldenor.iptv.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 描述： Fragment 切换管理类
 */
public class FrgmtUtils {

    public static void show(AppCompatActivity act, int id, Fragment fragment) {
        if (null == fragment) return;
        FragmentManager fm = act.getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        // Only the very same instance already registered under the tag is shown. A different
        // instance of the same class replaces whatever the container holds, so a new object
        // created after rotation is swapped in rather than the old one shown.
        if (null != fragmentByTag && fragmentByTag == fragment) {
            ft.show(fragment);
        } else {
            ft.replace(id, fragment, tag);
        }
        ft.commitAllowingStateLoss();
    }

    public static void show(AppCompatActivity act, int id, Fragment fragment, String tag) {
        if (null == fragment) return;
        FragmentManager fm = act.getSupportFragmentManager();
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        // Same rule as the class-tagged overload, but the caller's tag decides which entry is
        // compared.
        if (null != fragmentByTag && fragmentByTag == fragment) {
            ft.show(fragment);
        } else {
            ft.replace(id, fragment, tag);
        }
        ft.commitAllowingStateLoss();
    }

    public static void add(AppCompatActivity act, int id, Fragment fragment) {
        if (null == fragment) return;
        FragmentManager fm = act.getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (null == fragmentByTag) {
            ft.add(id, fragment, tag);
        } else {
            // If a fragment is found under the tag and is added, that existing fragment is shown
            // and the passed instance is ignored. An entry that is found but not added is removed,
            // and the new one is added in the same transaction.
            if (fragmentByTag.isAdded()) {
                ft.show(fragmentByTag);
            } else {
                ft.remove(fragmentByTag);
                ft.add(id, fragment, tag);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public static void add(AppCompatActivity act, int id, Fragment fragment, String tag) {
        if (null == fragment) return;
        FragmentManager fm = act.getSupportFragmentManager();
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        // A different fragment already under this tag is left in place, and the passed one is
        // added beside it under the same tag.
        if (null != fragmentByTag && fragmentByTag == fragment) {
            ft.show(fragment);
        } else {
            ft.add(id, fragment, tag);
        }
        // Plain commit throws IllegalStateException if it is called after the activity has saved
        // its state.
        ft.commit();
    }

    public static void hide(AppCompatActivity act, Fragment fragment) {
        if (null == fragment) return;
        FragmentManager fm = act.getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        // Hides whatever the manager holds under the class-name tag, which need not be the
        // instance passed in. With no match, no transaction is begun.
        Fragment targetFragment = fm.findFragmentByTag(tag);
        if (null != targetFragment) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(targetFragment);
            ft.commitAllowingStateLoss();
        }
    }

    public static void hide(AppCompatActivity act, String tag) {
        if (EmptyUtils.obj(tag)) return;
        FragmentManager fm = act.getSupportFragmentManager();
        Fragment targetFragment = fm.findFragmentByTag(tag);
        if (null != targetFragment) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(targetFragment);
            ft.commitAllowingStateLoss();
        }
    }

    public static void remove(AppCompatActivity act, Fragment fragment) {
        if (null == fragment) return;
        FragmentManager fm = act.getSupportFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        // Uses the same lookup as hide: the fragment removed is the one registered under the class
        // name, and nothing happens when none is.
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        if (null != fragmentByTag) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentByTag);
            ft.commitAllowingStateLoss();
        }
    }
}
