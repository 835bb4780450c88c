package de.pelnora.common.navigation
