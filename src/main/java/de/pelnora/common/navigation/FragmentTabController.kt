/*
 * Keeps one fragment navigation stack per tab id and shows only the selected tab's top fragment in
 * a single container. On construction the stacks are either rebuilt from the nested bundle written
 * by onSaveInstanceState or built from the supplied list, and then switchTab shows the saved or
 * first tab. Each switch detaches the old top fragment and attaches or adds the new one in one
 * transaction. Navigation events from every stack go to whatever navigationListener is set when
 * they happen.
 */
package de.pelnora.common.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * コンテナ内タブで表示するFragmentを管理する
 */
class FragmentTabController(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    savedInstanceState: Bundle?,
    createInitialFragments: (() -> List<Pair<Int, Fragment>>)
) {

    private val bundleKey = "fragmentTabController"
    /**
     * Starts at -1 so the first switchTab call with a real tab id is not skipped as a repeat.
     */
    var selectedTabId = -1
        private set

    /**
     * Kept in creation or restore order, and that order decides the numbered keys
     * onSaveInstanceState writes.
     */
    private val navigationControllers = mutableListOf<Pair<Int, FragmentNavigationController>>()

    /**
     * Declared before init, so it is still null during the switchTab made while constructing.
     */
    var tabListener: ((Fragment, Int) -> Unit)? = null

    var navigationListener: FragmentNavigationController.NavigationListener? = null

    val currentNavigationController: FragmentNavigationController?
        get() = navigationControllers.firstOrNull { it.first == selectedTabId }?.second

    init {
        val bundle = savedInstanceState?.getBundle(bundleKey)
        if (bundle != null) {
            onRestoreSavedInstance(fragmentManager, bundle)
        } else {
            createInitialStacks(createInitialFragments)
        }
        // Each wrapper reads navigationListener on every event, so a listener assigned after
        // construction still reaches all stacks.
        navigationControllers.forEach {
            it.second.navigationListener = DelegatingNavigationListener { navigationListener }
        }
    }

    private class DelegatingNavigationListener(
        private val navigationListener: () -> FragmentNavigationController.NavigationListener?
    ) : FragmentNavigationController.NavigationListener {
        override fun onNavigateToFragment(fragment: Fragment?) {
            navigationListener()?.onNavigateToFragment(fragment)
        }

        override fun onTransition(
            transaction: FragmentTransaction,
            action: FragmentNavigationController.NavigationAnimationAction
        ) {
            navigationListener()?.onTransition(transaction, action)
        }
    }

    private fun createInitialStacks(createInitialFragments: () -> List<Pair<Int, Fragment>>) {
        val initialFragments = createInitialFragments()
        initialFragments.forEach { (tabId, fragment) ->
            val navigationController = FragmentNavigationController(
                context,
                fragmentManager,
                containerId,
                fragment
            )
            navigationControllers.add(tabId to navigationController)
        }
        // first() throws NoSuchElementException if the factory returns an empty list.
        val firstTabId = initialFragments.first().first
        switchTab(firstTabId)
    }

    fun switchTab(tabId: Int): Fragment? {
        if (selectedTabId == tabId) {
            return null
        }
        val transaction = fragmentManager.beginTransaction()
        // Must run before selectedTabId changes, because currentFragment resolves through the
        // selected tab.
        detachCurrentFragment(transaction)
        selectedTabId = tabId
        var attachedFragment = reattachPreviousFragment(transaction)
        // A top fragment the manager already holds is attached again; otherwise the new tab's top
        // fragment is added under its tag. An id with no stack leaves nothing shown and returns
        // null.
        if (attachedFragment != null) {
            transaction.commit()
        } else {
            attachedFragment = currentFragment
            if (attachedFragment != null) {
                transaction.add(containerId, attachedFragment, attachedFragment.getOrGenerateTag())
            }
            transaction.commit()
        }
        if (attachedFragment != null) {
            tabListener?.invoke(attachedFragment, selectedTabId)
        }
        return attachedFragment
    }

    fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            val bundle = Bundle()
            outState.putBundle(bundleKey, bundle)
            // Stores the selected tab id, which onRestoreSavedInstance passes back to switchTab.
            bundle.putInt("selectedIndex", selectedTabId)
            val keys = arrayListOf<String>()
            // Tabs 10 and 20 give keys "0" and "1", each bundle holding its tabId plus that
            // stack's own state.
            navigationControllers.forEachIndexed { index, (tabId, navigationController) ->
                val key = index.toString()
                keys.add(key)
                val navBundle = Bundle()
                bundle.putBundle(key, navBundle)
                navBundle.putInt("tabId", tabId)
                navigationController.onSaveInstanceState(navBundle)
            }
            bundle.putStringArrayList("keys", keys)
        }
    }

    val currentFragment: Fragment?
        get() = currentNavigationController?.topFragment

    private fun detachCurrentFragment(transaction: FragmentTransaction) {
        val fragment = currentFragment
        if (fragment != null) {
            if (fragment.isAttached()) {
                transaction.detach(fragment)
            }
        }
    }

    private fun reattachPreviousFragment(transaction: FragmentTransaction): Fragment? {
        var attachedFragment: Fragment? = null
        val navigationController = currentNavigationController
        if (navigationController != null) {
            val fragment = navigationController.topFragment
            if (fragment != null) {
                if (fragment.isAttached()) {
                    transaction.attach(fragment)
                    attachedFragment = fragment
                }
            }
        }
        return attachedFragment
    }


    private fun onRestoreSavedInstance(fragmentManager: FragmentManager, bundle: Bundle) {
        val keys = bundle.getStringArrayList("keys")
        // A null keys list restores no stacks, and keys without a bundle are skipped.
        keys?.forEach { key ->
            val navBundle = bundle.getBundle(key)
            if (navBundle != null) {
                val tabId = navBundle.getInt("tabId")
                // 各タブに表示しているFragmentStackを新たに生成する
                val fragmentController = FragmentNavigationController(
                    context,
                    fragmentManager,
                    containerId,
                    navBundle
                )
                navigationControllers.add(tabId to fragmentController)
            }
        }
        // Bundle.getInt gives 0 if the value is absent.
        val selectedTabId = bundle.getInt("selectedIndex")
        switchTab(selectedTabId)
    }

    private fun Fragment.isAttached(): Boolean {
        // A detached fragment stays in the manager and still counts, so switching back attaches it
        // instead of adding a second copy.
        return fragmentManager?.findFragmentByTag(getOrGenerateTag()) != null
    }
}
