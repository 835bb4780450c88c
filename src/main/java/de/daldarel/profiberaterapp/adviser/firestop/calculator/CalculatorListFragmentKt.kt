package de.daldarel.profiberaterapp.adviser.firestop.calculator
