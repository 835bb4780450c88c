package de.daldarel.profiberaterapp.chat.components
