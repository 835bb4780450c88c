package de.pelnora.common.util.flux
