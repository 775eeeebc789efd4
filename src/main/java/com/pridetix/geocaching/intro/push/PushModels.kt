/*
 * Converts incoming push entries into award models, and award models into in-app notifications.
 * toPushModel maps each DeserializedPushNotification variant to a DigitalTreasureAward,
 * SignalsLabAward or SouvenirAward stamped with the current time. It returns null for unsupported
 * and friend-milestone pushes. toInAppNotification then chooses the title, body, image and click
 * action for each award, reading strings from GeoApplication.instance. For digital treasures,
 * animalsObject maps treasureId to an animal name. Both conversions throw
 * UnknownDigitalTreasurePush for a digital treasure whose type is not 3.
 */
package com.pridetix.geocaching.intro.push

import android.app.Activity

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity
import com.pridetix.geocaching.intro.util.lazyValue
import com.pridetix.geocaching.intro.util.startsWithVowel

/**
 * Animal names keyed by id, parsed from lines of the form "<id> <name>".
 */
val animalsObject: Map<Int, String> by lazyValue {
    mutableMapOf<Int, String>().apply {
        // The text is stripped of common indent and split on newlines before the forEach below
        // runs. The ids in it run from 39 to 148 with no gaps.
        kotlin.collections.p_2.Y("""39 Alligator
40 Armadillo
41 Badger - American
42 Badger - European
43 Bat
44 Bear - Grizzly (Brown)
45 Bear - Black
46 Bear - Polar
47 Beaver - North American
48 Beaver - Eurasian
49 Bison
50 Bobcat
51 Caribou/Reindeer
52 Cattle
53 Chamois
54 Chipmunk - Eastern
55 Coypu
56 Coyote
57 Crab - Blue
58 Crab - Dungeoness
59 Crab - Spider
60 Deer - White-Tailed
61 Deer - European Roe
62 Dolphin
63 Duogong
64 Echidna
65 Elk
66 Ermine
67 Fisher
68 Fox - Arctic
69 Fox - Grey
70 Fox - Red
71 Frog
72 Gecko
73 Gila Monster
74 Goat - Alpine Ibex
75 Goat - Domestic
76 Goat - Mountain
77 Groundhog
78 Hamster - European
79 Hare
80 Hedgehog - European
81 Horse
82 Jaguar
83 Javelina/Peccary
84 Kangaroo
85 Koala
86 Lemming
87 Llama
88 Lynx
89 Macaque
90 Manatee
91 Mangat (Raccoon Dog)
92 Marmot
93 Marten - American
94 Marten - European Pine
95 Mole - Star-Nosed
96 Moose
97 Mouflon
98 Mountain Lion/Cougar
99 Mouse
100 Muskox
101 Muskrat
102 Opossum
103 Orca
104 Otter - Eurasian
105 Otter - North American River
106 Pig - Domestic
107 Platypus
108 Porcupine
109 Porpoise
110 Pronghorn
111 Rabbit - Eastern Cottontail
112 Rabbit - Jackrabbit
113 Raccoon
114 Salamander
115 Sea Lion
116 Seal - Harbor
117 Sheep - Domestic
118 Sheep - Bighorn
119 Shrew
120 Skunk
121 Squirrel - Northern Flying
122 Squirrel - Grey
123 Squirrel - Red
124 Toad - American
125 Toad - European
126 Wallaby
127 Water Buffalo
128 Weasel - Polecat
129 Weasel - Mink
130 Whale - Gray
131 Whale - Blue
132 Wild Boar - American
133 Wild Boar - European
134 Wolf - Grey
135 Wolverine
136 Wombat
137 Bandicoot
138 Fox - Flying
139 Genet
140 Mole - European
141 Mongoose
142 Possum - Ringtail
143 Quoll
144 Tasmanian Devil
145 Thorny Devil
146 Toad - Cane
147 Turtle - Pond
148 Chameleon""".trimIndent().split("\n")).forEach { animal ->
            val (num, name) = animal.split(" ", limit = 2)
            // Splitting with limit 2 keeps later spaces in the name, so "41 Badger - American"
            // gives key 41 and name "Badger - American". A non-numeric id makes toInt throw
            // NumberFormatException, and a repeated id would overwrite the earlier name.
            put(num.toInt(), name)
        }
    }
}

/**
 * Returns the text of the "message" entry between the first "[" and the following "]".
 */
fun Map<String, String>.extractBracketedMessage() =
    this["message"]!!.substringAfter("[").substringBefore("]")

internal fun PushAward.toInAppNotification(activity: Activity) = when (this) {
    is DigitalTreasureAward -> when (this.type) {
        // Only type 3 builds a notification. Any other type reaching this point throws instead of
        // returning null.
        3 -> {
            // Null when treasureId has no entry (outside 39..148); the souvenir header is then
            // used as the title.
            val animalName = animalsObject[this.treasureId]
            // The result of startsWithVowel selects the article string. For example, id 43 gives
            // "Bat" and uses you_found_a. With no name, the flag stays false and the title falls
            // back to the header.
            val isVowelSound = animalName != null && animalName.startsWithVowel()
            val message = when {
                isVowelSound -> R.string.you_found_an
                else -> R.string.you_found_a
            }
            // The click action passes this.type, which is always 3 here, with the source tag
            // "notification".
            InAppNotification(
                title = if (animalName != null) GeoApplication.instance.getString(message, animalName)
                else GeoApplication.instance.getString(R.string.souvenir_notification_header),
                body = GeoApplication.instance.getString(R.string.souvenir_notification_footnote),
                imageUrl = "",
                onClickAction = { CampaignWebViewActivity.start(activity, this.type, "notification") }
            )
        }

        else -> throw UnknownDigitalTreasurePush
    }

    is SignalsLabAward -> {
        val app = GeoApplication.instance
        // The signals_lab string is substituted into the explore_signals_labyrinth format.
        val body =
            app.getString(R.string.explore_signals_labyrinth, app.getString(R.string.signals_lab))
        // The !! throws NullPointerException if PushUtil.getPushTitle returns null for this award.
        // The click action opens a fixed campaign path with hideLayout=true.
        InAppNotification(
            title = app.getString(PushUtil.getPushTitle(this)!!),
            body = body,
            imageUrl = this.imageURL,
            onClickAction = {
                CampaignWebViewActivity.startWithPath(
                    activity,
                    "/play/souvenircampaign/signalslabyrinth?hideLayout=true",
                    "notification",
                    app.getString(R.string.signals_lab)
                )
            }
        )
    }

    is SouvenirAward -> {
        val context = GeoApplication.instance
        // It uses the same header and footnote as an unnamed digital treasure. The click opens the
        // details screen for souvenirId, started from the given activity.
        InAppNotification(
            title = context.getString(R.string.souvenir_notification_header),
            body = context.getString(R.string.souvenir_notification_footnote),
            imageUrl = this.imageUrl,
            onClickAction = {
                activity.startActivity(SouvenirDetailsActivity.createIntent(activity, this.souvenirId))
            }
        )
    }
}

/**
 * Converts a [GenMenuEntry.Push] into a [PushAward] by pulling the relevant
 * information from its [DeserializedPushNotification] object.
 *
 * @return a [PushAward] if we successfully converted the [DeserializedPushNotification] object, or
 *          null if the notification is not one of the supported types.
 * @throws UnknownDigitalTreasurePush for a digital treasure push whose type is not 3
 */
@Throws(UnknownDigitalTreasurePush::class)
internal fun GenMenuEntry.Push.toPushModel(): PushAward? {
    // The when is used as a value without an else branch, so every notification variant must be
    // listed here.
    return when (val push = notification) {
        // Only digital treasure type 3 is supported.
        is DeserializedPushNotification.DigitalTreasure -> {
            // Unlike the Unsupported variant, an unknown treasure type throws, so callers must
            // catch UnknownDigitalTreasurePush.
            if (push.type != 3) throw UnknownDigitalTreasurePush
            // The award time is taken when the push is converted, not from the push itself.
            DigitalTreasureAward(System.currentTimeMillis(), push.type, push.treasureId, push.payload)
        }

        is DeserializedPushNotification.SignalsLabyrinth -> {
            SignalsLabAward(System.currentTimeMillis(), push.awardType, push.imageUrl)
        }

        is DeserializedPushNotification.Souvenir -> {
            // The constructor takes imageUrl before souvenirId.
            SouvenirAward(System.currentTimeMillis(), push.imageUrl, push.souvenirId)
        }

        is DeserializedPushNotification.Unsupported, is DeserializedPushNotification.FriendMilestone -> null
    }
}
