package de.daldarel.profiberaterapp.adviser.components
