/*
 * Base fragment that hosts a ViewPager, built in code, whose pages are the fragments held in the
 * adapter's list, and which receives the pager's page change callbacks. The adapter is created
 * once in onCreate with the child fragment manager. The pager is rebuilt on each onCreateView, so
 * the listener is detached in onDestroyView.
 */
package de.pelnora.common.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import de.pelnora.common.R
import de.pelnora.common.util.extensions._CrashWorkaroundViewPager

abstract class ViewPagerFragment : Fragment(), ViewPager.OnPageChangeListener {
    lateinit var pagerAdapter: Adapter
    lateinit var viewPager: _CrashWorkaroundViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagerAdapter = Adapter(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frameLayout = FrameLayout(requireContext())
        viewPager = _CrashWorkaroundViewPager(requireContext()).apply {
            // FragmentPagerAdapter names its page fragments after the container id, so the pager
            // needs a fixed id.
            id = R.id.view_pager
            adapter = pagerAdapter
            addOnPageChangeListener(this@ViewPagerFragment)
        }
        frameLayout.addView(viewPager)
        return frameLayout
    }

    override fun onDestroyView() {
        viewPager.removeOnPageChangeListener(this)
        super.onDestroyView()
    }

    /**
     * Only the visible page is resumed, and the other pages stay at most started.
     */
    class Adapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val fragments = mutableListOf<Fragment>()

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }
}
