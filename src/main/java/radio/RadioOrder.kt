package radio

/**
 * Orders for the local radio source, handed to ISystem.ctrlLocalRadio.
 */
sealed class RadioOrder {
    /**
     * These objects hold no data; each is one shared instance, told apart by type.
     */
    object First : RadioOrder()
    object Second : RadioOrder()
    object Third : RadioOrder()
    object Fourth : RadioOrder()
    object Fifth : RadioOrder()
}
