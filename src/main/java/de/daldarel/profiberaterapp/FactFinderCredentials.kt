package de.daldarel.profiberaterapp

/**
 * The Authorization value ("Basic …") that the FactFinder, catalogue, commerce and chat proxy
 * clients send.
 */
class FactFinderCredentials(val basic: String)
