package de.daldarel.profiberaterapp.chat.database

/**
 * Time accuracy of 10 seconds
 * in order to be able to compare an entry from the local database with entries from the server.
 */
const val TIMESTAMP_RANGE = 10000
