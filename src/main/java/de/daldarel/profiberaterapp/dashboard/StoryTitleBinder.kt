/*
 * Sets the text view's text to the story's title on each update; a null story leaves the previous
 * text in place.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.dashboard.fischer_stories.FischerStory

internal object StoryTitleBinder : (AppCompatTextView, FischerStory?) -> Unit {

    override fun invoke(textView: AppCompatTextView, fischerStory: FischerStory?) {
        if (fischerStory != null) textView.text = fischerStory.title
    }
}
