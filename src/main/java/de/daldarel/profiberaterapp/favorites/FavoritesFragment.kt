package de.daldarel.profiberaterapp.favorites
