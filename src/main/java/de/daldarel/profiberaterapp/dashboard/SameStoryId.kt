package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory

/**
 * Treats two stories as the same item when their ids match.
 */
internal object SameStoryId : (FischerStory?, FischerStory?) -> Boolean {
    /**
     * Two null stories compare equal, since both ids are then null.
     */
    override fun invoke(story1: FischerStory?, story2: FischerStory?): Boolean =
        story1?.id == story2?.id
}
