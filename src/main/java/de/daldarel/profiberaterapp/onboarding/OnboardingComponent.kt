package de.daldarel.profiberaterapp.onboarding

/**
 * Dieses Sealed Interface wird benutzt um die onboarding dialoge zu identifizieren
 */
sealed interface OnboardingComponent {
    /**
     * Must stay unique per object and unchanged, since it identifies which onboarding dialog this
     * is.
     */
    val name: String //Key string

    /**
     * Mortar Fix onboarding Screen
     */
    object MortarFix: OnboardingComponent {
        override val name = "MORTAR_ONBOARDING_SHOWN"
    }

    /**
     * Sites onboarding Screen
     */
    object Sites: OnboardingComponent {
        override val name = "SITES_ONBOARDING_SHOWN"
    }
}
