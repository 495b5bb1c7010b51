/*
 * Holds the game's on-screen texts as static tables, each indexed by a language number from 0 to
 * 4. The columns run in the order English, Spanish, Brazilian Portuguese, Bengali and Arabic,
 * which the native-script entries in languageNames confirm. Two-dimensional tables take the text
 * item first and the language second, so a caller reads table[item][language]; soundPrompt and
 * speedUnits are one-dimensional and take the language index alone. Every per-language row holds
 * exactly five entries, so a new language needs a column appended to every row in the same
 * position. The arrays are final references, but any caller can still overwrite their elements.
 */
package com.renrolia.winterwackygames;

/**
 * Contains text strings in different languages.
 */
public class LocalizedStrings
{
    // Language names to be shown in language selection screen.
    public static final String[][] languageNames =
    {
        {"ENGLISH", "ENGLISH", "ENGLISH", "ENGLISH", "ENGLISH"},
        {"ESPAÑOL", "ESPAÑOL", "ESPAÑOL", "ESPAÑOL", "ESPAÑOL"},
        {"BRASILEIRO", "BRASILEIRO", "BRASILEIRO", "BRASILEIRO", "BRASILEIRO"},
        {"BENGALI", "BENGALI", "BENGALI", "বাংলা", "BENGALI"},
        {"ARABIC", "ARABIC", "ARABIC", "ARABIC", "عربي"},
        {"Select Language", "Selecciona Idioma", "Selecione o Idioma", "ভাষা নির্বাচন করুন", "قم باختيار لغتك"}
    };

    // Menu labels for the main menu.
    public static final String[][] menuLabels =
    {
        {"Exit", "Salir", "Sair", "বাহির", "الخروج"},
        {"Free Mode", "Modo Libre", "Modo Livre", "ফ্রী মোড", "النمط الحر"},
        {"Tournament", "Torneo", "Torneio", "টুর্নামেন্ট", "البطولة"},
        {"About", "Acerca de", "Sobre", "সম্পর্কে", "المعلومات"},
        {"Options", "Opciones", "Opções", "বিকল্প", "الخيارات"}
    };

    /**
     * One row per gameplay instruction, five rows in all, with the language as the second index,
     * so tutorialTextsTouch[3][1] is the Spanish "stay in the green zone" text. Rows line up with
     * tutorialTextsKeyboard: row 0 in both is about passing between flags and row 3 about the
     * green zone. A caller can therefore pick the table by input type and keep the same row index,
     * which holds only while both tables keep the same row order.
     */
    public static final String[][] tutorialTextsTouch =
    {
        {
            "Touch the left/right half-side of the screen to steer. Pass between the flags to get point.",
            "Toca la mitad izquierda/derecha de la pantalla para dirigirlo. Pasa entre las banderas para puntuar.",
            "Toque o lado esquerdo/direito da tela para manobrar. Passe entre as bandeiras para pontuar.",
            "Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum"
        },
        {
            "Touch the left/right half-side of the screen sequentially to accelerate. Reach the finish line as fast as possible.",
            "Toca la mitad izquierda/derecha secuencialmente para acelerar. Llega a la línea de meta tan rápido como puedas.",
            "Segure e solte o lado esquerdo/direito da tela no momento certo para acelerar. Alcance a linha de chegada o mais rápido possível.",
            "ঠিক গতি বৃদ্ধির সময় স্ক্রিনের বাম/ডান দিকে টিপুন এবং ছাড়ুন। সমাপ্তি রেখার দিকে যত দ্রুত সম্ভব পৌঁছোন।",
            "أمسك واترك الجانب الأيسر/الأيمن من الشاشة في اللحظة المناسبة لتحقيق التسارع والتعجيل. حقق الوصول الى خط النهاية في أسرع وقت ممكن"
        },
        {
            "Touch the left/right half-side of the screen in the right moment to accelerate. Enter the sequence shown with sides of the screen to jump properly.",
            "Toca la mitad izquierda/derecha de la pantalla en el momento justo para acelerar. Introduce la secuencia mostrada con lados de la pantalla para saltar correctamente.",
            "Toque o lado esquerdo/direito da tela no momento certo para acelerar. Siga a sequência exibida nos lados da tela para pular corretamente.",
            "ঠিক গতি বৃদ্ধির সময় স্ক্রিনের বাম/ডান দিকে টোকা দিন। সঠিকভাবে লাফাতে স্ক্রিনের পাশে প্রদর্শিত ক্রম অনুসরণ করুন।",
            "اضغط على الجانب الأيسر/الأيمن من الشاشة في اللحظة المناسبة لتحقيق التسارع والتعجيل. قم باتباع التسلسل الذي يظهر على جانبي الشاشة لتحقيق القفز بشكل صحيح"
        },
        {
            "Touch the left/right half-side of the screen to steer. Stay in the green zone.",
            "Toca la mitad izquierda/derecha de la pantalla para dirigir. Mantente en la zona verde.",
            "Toque o lado esquerdo/direito da tela para manobrar. Fique na área verde.",
            "চালনা করতে স্ক্রিনের বাম/ডান দিকে টোকা দিন। সবুজ জোনে থাকুন।",
            "اضغط على الجانب الأيسر/الأيمن من الشاشة لتوجيه القيادة. عليك بالبقاء داخل المنطقة الخضراء"
        },
        {
            "Tap the screen rapidly to increase the speed. Touch up/down the screen for balance and land properly.",
            "Toca la pantalla repetidamente para incrementar la velocidad mientras desciendes. Toca arriba/abajo de la pantalla para mantener el equilibrio y aterrizar correctamente.",
            "Toque a tela rapidamente para aumentar a velocidade. Toque para cima/para baixo na tela para manter o equilíbrio no ar e aterrissar adequadamente.",
            "গতি বৃদ্ধি করতে স্ক্রিনে দ্রুত ট্যাপ করুন। বাতাসে ভারসাম্য বজায় রাখতে এবং সঠিকভাবে ল্যান্ড করতে স্ক্রিনের উপরে/নীচে টোকা দিন।",
            "اضغط على الشاشة بشكل متواصل لزيادة السرعة. اضغط أسفل/أعلى على الشاشة للمحافظة على التوازن في الهواء وعلى الأرض بشكل صحيح"
        }
    };

    /**
     * Keyboard counterpart of tutorialTextsTouch, row for row. The screen halves become the number
     * keys 4/6, tapping becomes key 5, and up/down becomes 2/8. Any row added or moved here must
     * be added or moved in the touch table too, or the same index will show instructions for a
     * different game.
     */
    public static final String[][] tutorialTextsKeyboard =
    {
        {
            "Press 4/6 to steer left/right. Pass between the flags to get point.",
            "Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum",
            "Lorem ipsum Lorem ipsum Lorem ipsum"
        },
        {
            "Press 4/6 sequentially to accelerate. Reach the finish line as fast as possible.",
            "Presiona 4/6 secuencialmente para acelerar. Llega a la línea de meta tan rápido como puedas.",
            "Pressione 4/6 na sequência correta para acelerar. Alcance a linha de chegada o mais rápido possível.",
            "গতি বৃদ্ধি করতে সঠিক ক্রমে 4/6 টিপুন। সমাপ্তি রেখাতে যত দ্রুত সম্ভব পৌঁছোন।",
            "اضغط 4/6 بالترتيب الصحيح لتحقيق التسارع والتعجيل. حقق الوصول الى خط النهاية في أسرع وقت ممكن"
        },
        {
            "Press 4/6 sequentially to increase the speed as you go down. Press the shown combination to jump correctly.",
            "Presiona 4/6 secuencialmente para incrementar la velocidad mientras desciendes. Presiona la combinación mostrada para saltar correctamente.",
            "Pressione 4/6 no momento certo para aumentar a velocidade conforme você desce. Pressione a combinação exibida para pular corretamente.",
            "আপনার নীচে নামার গতি বাড়ানোর মুহুর্তে 4/6 টিপুন। সঠিকভাবে লাফাতে প্রদর্শিত সংযুক্তিটি টিপুন।  ",
            "اضغط 4/6 في اللحظة المناسبة لزيادة السرعة أثناء الهبوط إلى الأسفل. اضغط  المجموعة التي تراها على الشاشة بالترتيب لتحقيق القفز بشكل صحيح"
        },
        {
            "Press 4/6 to move left and right. Stay in the green zone.",
            "Presiona 4/6 para moverte a izquierda y derecha. Mantente en la zona verde.",
            "Pressione 4/6 para se mover à esquerda e à direita. Fique na área verde.",
            "বামদিক এবং ডানদিকে সরতে 4/6 টিপুন। সবুজ জোনে থাকুন।",
            "اضغط 4/6 لكي تتحرك يمينا ويسارا. عليك بالبقاء داخل المنطقة الخضراء"
        },
        {
            "Tap 5 rapidly to increase the speed. Press 2/8 to maintain balance in the air and land properly.",
            "Presiona 5 rápidamente para incrementar la velocidad. Presiona 2/8 para mantener el equilibrio en el aire y aterrizar correctamente.",
            "Toque o 5 rapidamente para aumentar a velocidade. Pressione 2/8 para manter o equilíbrio no ar e aterrissar adequadamente.",
            "গতি বাড়াতে দ্রুত 5 টোকা দিন। বাতাসে ভারসাম্য বজায় রাখতে এবং সঠিকভাবে ল্যান্ড করতে 2/8 টিপুন।",
            "اضغط 5 بشكل متواصل لزيادة السرعة. اضغط 2/8 للمحافظة على التوازن ف يالهواء وعلى الأرض بشكل صحيح"
        }
    };

    /**
     * A single row, so the only valid first index is 0 and a lookup reads exitPrompt[0][language];
     * any other first index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[][] exitPrompt =
    {
        {
            "Do you want to exit?",
            "¿Quieres salir?",
            "Você quer sair?",
            "আপনি কি বাহির হতে চান?",
            "هل تريد الخروج؟"
        }
    };

    // Letters available to compose the name.
    public static final char letters[] =
        {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' '
        };

    /**
     * Row order is No at index 0 and Yes at index 1. This lets a yes/no choice map straight to a
     * row, with 1 for yes and 0 for no, so swapping the rows would invert every answer shown.
     */
    public static final String[][] yesNoLabels =
    {
        {"No", "No", "Não", "না।", "لا"},
        {"Yes", "Sí", "Sim", "হ্যাঁ।", "نعم"}
    };

    // Question for sound state.
    public static final String[] soundPrompt =
        {"Do you want sound?", "¿Quieres sonido?", "Você quer o som?", "আপনি কি ধ্বনি চান?", "هل تريد تفعيل الصوت؟"};

    /**
     * Row 0 is the event-selection heading and row 5 the tournament-mode heading, with the four
     * event names in rows 1 to 4. The event names repeat the same English text in every column, so
     * translating one means editing only that column. A new event inserted among rows 1 to 4
     * shifts the tournament heading to a higher index.
     */
    public static final String[][] roundLabels =
    {
        {"EVENT SELECTION", "SELECCIÓN DE EVENTO", "SELEÇÃO DE EVENTO", "ঘটনা নির্বাচন", "اختيار الحدث"},
        {"SPEED SKATING", "SPEED SKATING", "SPEED SKATING", "SPEED SKATING", "SPEED SKATING"},
        {"MOGUL", "MOGUL", "MOGUL", "MOGUL", "MOGUL"},
        {"LUGE", "LUGE", "LUGE", "LUGE", "LUGE"},
        {"SKI JUMPING", "SKI JUMPING", "SKI JUMPING", "SKI JUMPING", "SKI JUMPING"},
        {"TOURNAMENT MODE", "MODO TORNEO", "MODO TORNEIO", "টুর্নামেন্ট মোড", "نمط البطولة"}
    };

    /**
     * Row 0 is the screen title in capitals; rows 1 to 3 are the selectable entries: sound,
     * language and erase data.
     */
    public static final String[][] optionsLabels =
    {
        {"OPTIONS", "OPCIONES", "OPÇÕES", "বিকল্প", "الخيارات"},
        {"Sound", "Sonido", "Som", "ধ্বনি", "الصوت"},
        {"Language", "Idioma", "Idioma", "ভাষা", "اللغة"},
        {"Erase Data", "Borrar Datos", "Apagar Dados", "ডেটা মুছুন", "محو البيانات"}
    };

    /**
     * Row 0 is the screen title and rows 1 to 4 name the difficulty levels. Row 5 holds the same
     * four question marks in every column. Spanish keeps the English level names in column 1.
     */
    public static final String[][] difficultyNames =
    {
        {"SELECT DIFFICULTY", "SELECCIONA DIFICULTAD", "ESCOLHER DIFICULDADE", "প্রতিবন্ধকতা বাছুন", "اختيار درجة الصعوبة"},
        {"Rookie", "Rookie", "Novato", "নবীন", "مبتدئ"},
        {"Professional", "Professional", "Profissional", "পেশাদার", "محترف"},
        {"Veteran", "Veteran", "Veterano", "অভিজ্ঞ", "متمرس عريق"},
        {"Master", "Master", "Mestre", "মাস্টার", "المنتصر الدائم"},
        {"????", "????", "????", "????", "????"}
    };

    /**
     * Row 0 is the heading of the erase screen and row 1 the confirmation question shown under it;
     * the answers come from yesNoLabels.
     */
    public static final String[][] eraseDataPrompts =
    {
        {"ERASE ALL DATA", "BORRAR DATOS", "APAGAR TODOS OS DADOS", "সব ডেটা মুছুন", "محو كافة البيانات"},
        {"Are you sure?", "¿Estás seguro?", "Tem certeza?", "আপনি কি নিশ্চিত?", "هل أنت متأكد؟"}
    };

    /**
     * Row 0 is the screen title and rows 1 and 2 the two list labels. Most columns repeat the
     * English text, so only the Spanish title differs.
     */
    public static final String[][] highscoreLabels =
    {
        {"HIGHSCORES", "PUNTUACIONES", "HIGHSCORES", "HIGHSCORES", "HIGHSCORES"},
        {"Local", "Local", "Local", "Local", "Local"},
        {"Online", "Online", "Online", "Online", "Online"}
    };

    /**
     * The ten rows form three groups. Rows 0 to 3 are a play-again question and its three choices,
     * rows 4 to 6 a continue question and its two choices, and rows 7 to 9 a congratulation
     * heading and its two messages. All lookups are by index, so inserting a row moves every later
     * entry; inserting at row 4, for example, makes row 5 return the old "Continue?" text.
     */
    public static final String[][] endOfGameLabels =
    {
        {"Play Again?", "¿Jugar de nuevo?", "Jogar novamente?", "আবার খেলবেন?", "هل تود اللعب مرة أخرى؟"},
        {"Play again", "Jugar de nuevo", "Jogar novamente", "আবার খেলুন", "إلعب مرة أخرى"},
        {"Change event", "Cambiar evento", "Mudar evento", "ঘটনা পরিবর্তন করুন", "قم بتغيير الحدث"},
        {"Main menu", "Menú principal", "Menu Principal", "প্রধান মেনু", "القائمة الرئيسية"},
        {"Continue?", "¿Continuar?", "Continuar?", "চালিয়ে যাবেন?", "هل تود المواصلة؟"},
        {"Continue", "Continuar", "Continuar", "চালিয়ে যান", "واصل"},
        {"Save & Quit", "Guardar & Salir", "Salvar e Sair", "সেভ করুন এবং পরিত্যাগ করুন", "احفظ واخرج"},
        {"CONGRATULATIONS!", "¡FELICIDADES!", "PARABÉNS!", "অভিনন্দন!", "تهانينا!"},
        {"You have unlocked a new difficulty mode.", "Has desbloqueado un nuevo modo de dificultad.", "Você desbloqueou um novo modo de dificuldade.", "আপনি নতুন একটি প্রতিবন্ধকতা মোড চাবি খুলেছেন।", "لقد تمكنت من فتح أقفال نمط صعب جديد"},
        {"You have completed the tournament.", "Has completado el torneo.", "Você concluiu o torneio.", "আপনি টুর্নামেন্ট সম্পূর্ণ করেছেন।", "لقد تمكنت من إنهاء البطولة"}
    };

    /**
     * Row 1 is the question; rows 0, 2 and 3 are the button labels for loading, starting a new
     * game and deleting the saved tournament.
     */
    public static final String[][] loadGameLabels =
    {
        {"Load", "Cargar", "Carregar", "লোড", "تشغيل"},
        {"Load saved tournament?", "¿Cargar torneo guardado?", "Carregar torneio salvo?", "সেভ করা টুর্নামেন্ট লোড করবেন?", "هل تود تشغيل البطولة التي تم حفظها؟"},
        {"New Game", "Nueva Partida", "Novo Jogo", "নতুন গেম", "لعبة جديدة"},
        {"Delete", "Borrar", "Deletar", "বিলোপ", "المحو"}
    };

    /**
     * The same sound and main-menu words also appear in optionsLabels row 1 and endOfGameLabels
     * row 3, stored as separate strings. Editing one translation therefore does not change the
     * others, and the casing already differs ("Main Menu" here, "Main menu" there).
     */
    public static final String[][] pauseMenuLabels =
    {
        {"Sound", "Sonido", "Som", "ধ্বনি", "الصوت"},
        {"Main Menu", "Menú Principal", "Menu Principal", "প্রধান মেনু", "القائمة الرئيسية"}
    };

    /**
     * Mixes labels from more than one screen: rows 0 and 1 are the avatar and name prompts, rows 2
     * and 3 the side names, and rows 4 and 5 in-game callouts. Row 4 ends in a space in every
     * language, so a count appended to it reads as "COMBO 5" rather than "COMBO5".
     */
    public static final String[][] avatarLabels =
    {
        {"Select Avatar", "Selecciona Avatar", "Escolher Avatar", "অবতার বাছুন", "قم باختيار الصورة الرمزية"},
        {"Enter Name", "Introduce Nombre", "Inserir Nome", "নাম প্রবেশ করান", "أدخل الاسم"},
        {"Left", "Izquierda", "Esquerda", "বাম", "الجهة اليسرى"},
        {"Right", "Derecha", "Direita", "ডান", "الجهة اليمنى"},
        {"COMBO ", "COMBO ", "COMBO ", "কম্বো ", "كومبو "},
        {"TAP!!!", "¡PULSA!", "TOQUE!!!", "ট্যাপ!!!", "اضغط!!!"}
    };

    /**
     * Row 0 is the audio screen title and rows 1 to 3 its labels for music, sound effects and
     * volume; rows 2 and 3 are the same in all five columns.
     */
    public static final String[][] audioLabels =
    {
        {"SOUND", "SONIDO", "SOM", "ধ্বনি", "الصوت"},
        {"Music", "Música", "Música", "মিউজিক", "الموسيقى"},
        {"FX", "FX", "FX", "FX", "FX"},
        {"Vol.", "Vol.", "Vol.", "Vol.", "Vol."}
    };

    // This text will appear at the results page.
    public static final String resultLabels[][] =
    {
        {"FINISH", "FIN", "TERMINE", "সমাপ্ত", "النهاية"},
        {"Hits: ", "Aciertos: ", "Acertos: ", "হিটস্: ", "الفعالية: "},
        {"Max Combo: ", "Combo máx: ", "Máx Combo: ", "ম্যাক্স কম্বো: ", "ماكس كومبو: "},
        {"Score: ", "Puntos: ", "Pontuação: ", "স্কোর: ", "النقاط: "},
        {"Vallas OK: ", "Vallas OK: ", "Cercas OK: ", "আত্মরক্ষা ওকে: ", "الأسوار الصحيحة: "},
        {"Vallas MAL: ", "Vallas MAL: ", "Cercas ERRADAS: ", "আত্মরক্ষা ভুল: ", "الأسوار الخاطئة: "},
        {"Descend: ", "Descenso: ", "Descidas: ", "অবতরণ: ", "الانحدار: "},
        {"Jumps: ", "Saltos: ", "Pulos: ", "লাফ: ", "القفزات: "},
        {"Speed: ", "Velocidad: ", "Velocidade: ", "গতি: ", "السرعة: "},
        {"Precision: ", "Precisión: ", "Precisão: ", "সুক্ষ্ম: ", "الانضباط: "},
        {"Max Speed: ", "Velocidad máx: ", "Máx Velocidade: ", "সর্বোচ্চ গতি: ", "السرعة القصوى: "}
    };

    /**
     * One unit string per language, all identical, each starting with a space so the unit can
     * follow a number directly. The resultLabels entries end in ": " for the same reason, so "Max
     * Speed: " + 85 + speedUnits[0] reads "Max Speed: 85 km/h". Dropping either space joins the
     * pieces into one word.
     */
    public static final String[] speedUnits =
    {
        " km/h", " km/h", " km/h", " km/h", " km/h"
    };
}
