package de.daldarel.profiberaterapp.chat

import android.content.SharedPreferences
import androidx.core.content.edit

const val AGENT = "AGENT"

const val CHAT_MESSAGES = "CHAT_MESSAGES"

fun SharedPreferences.putAgent(agentName: String) {
	edit {
		putString(AGENT, agentName)
	}
}

/**
 * Returns an empty string, never null, when no agent has been stored.
 */
fun SharedPreferences.getAgent() = getString(AGENT, "") ?: ""

fun SharedPreferences.removeAgent() {
	edit {
		remove(AGENT)
	}
}

fun SharedPreferences.removeChatMessages() {
	edit {
		remove(CHAT_MESSAGES)
	}
}
