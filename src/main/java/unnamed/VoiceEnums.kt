/*
 * VoiceEngine has no companion object and is mapped by ordinal, so reordering its constants
 * changes which engine speaks a voice.
 */
package unnamed

enum class VoiceGender { MALE, FEMALE, UNKNOWN; companion object }

/** Voice quality, as the catalog names it. */
enum class VoiceGroup { LOW, MEDIUM, HIGH; companion object }

/** Which engine speaks a voice; VoiceApplication.engineFor maps it by ordinal. */
enum class VoiceEngine { PIPER, SUPERTONIC }
