package de.daldarel.profiberaterapp.adviser.firestop.selector
