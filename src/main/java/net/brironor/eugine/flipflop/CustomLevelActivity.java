/*
 * Lets the player set up a custom game (board size, card count, graphic pack and an optional
 * countdown) and launches BoardGameActivity with those choices as intent extras. onCreate first
 * fills the fixed board-size and graphic lists and loads the saved timer, card count and list
 * indices from SettingsPrefs. initViews then sizes every button from the screen and wires it to a
 * picker dialog. Each pick updates the shared field, writes it back to SettingsPrefs and refreshes
 * its label, so the play button always reads the latest values.
 */
package net.brironor.eugine.flipflop;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crazyflystudio.catchthematch.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.analytics.Analytics;
import app.dialog.BoardSizePickerDialog;
import app.dialog.GraphicPickerDialog;
import app.dialog.NumOfCardsPickerDialog;
import app.dialog.TimePickerDialog;
import app.model.BoardSize;
import app.ui.AppUtils;
import app.ui.Animations;
import app.ui.SettingsPrefs;
import app.ui.TimerState;

import net.brironor.eugine.flipflop.custom_views.FontedTextView;

public class CustomLevelActivity extends AppCompatActivity {
  private TimerState timerState;
  private int numOfCards;
  private int buttonSize;
  private Handler handler = new Handler( );
  private int boardSizeIndex = 0;
  private int graphicIndex = 0;
  private ArrayList<BoardSize> boardSizes = new ArrayList<>( );
  private ArrayList<Integer> graphicIds = new ArrayList<>( );
  private CheckBox timerCheckBox;
  private FontedTextView timerTimeView;
  private FontedTextView boardSizeText;
  private SimpleDraweeView graphicImageView;

  /**
   * Treats the timer's start time as minutes and its last time as seconds; for example, if they
   * parse to 1 and 30, the result is 1 * 60000 + 30 * 1000 = 90000 ms.
   */
  private int calcTimerMillis ( ) {
    return TimePickerDialog.parseDigits( timerState.getStartTime( ) ) * 60000 + (TimePickerDialog.parseDigits( timerState.getLastTime( ) ) * 1000);
  }

  /**
   * Keeps every inner button at a width-to-height ratio of 2.12 to 1, so buttonSize must already
   * be set by initViews; on a 1080x1920 screen buttonSize is 518 and the height becomes (int)(518
   * / 2.12) = 244.
   */
  private void setInnerButtonSize ( int resId ) {
    View container = findViewById( resId );
    container.getLayoutParams( ).width = buttonSize;
    container.getLayoutParams( ).height = (int) (buttonSize / 2.12f);
  }

  /**
   * Hides the system bars again 500 ms after posting; the Handler is created with the activity, so
   * the runnable runs on the main thread.
   */
  private void hideSystemBars ( ) {
    handler.postDelayed( new Runnable( ) {
      @Override
      public void run ( ) {
        AppUtils.hideSystemUi( getWindow( ) );
      }
    }, 500 );
  }

  /**
   * The order matters: the saved boardSizeIndex is a position in this list of nine sizes, so any
   * stored index must lie in 0..8 or boardSizes.get throws.
   */
  private void initBoardSizes ( ) {
    boardSizes = new ArrayList<>( );
    boardSizes.add( new BoardSize( 3, 2 ) );
    boardSizes.add( new BoardSize( 4, 3 ) );
    boardSizes.add( new BoardSize( 5, 4 ) );
    boardSizes.add( new BoardSize( 6, 4 ) );
    boardSizes.add( new BoardSize( 7, 5 ) );
    boardSizes.add( new BoardSize( 8, 5 ) );
    boardSizes.add( new BoardSize( 7, 6 ) );
    boardSizes.add( new BoardSize( 8, 6 ) );
    boardSizes.add( new BoardSize( 9, 6 ) );
  }

  /**
   * Twelve packs; a position in this list is what graphicIndex stores, and the play button sends
   * it on as a 1-based pack number from 1 to 12.
   */
  private void initGraphicIds ( ) {
    graphicIds = new ArrayList<>( );
    graphicIds.add( R.drawable.g_smiles );
    graphicIds.add( R.drawable.g_numbers );
    graphicIds.add( R.drawable.g_letters );
    graphicIds.add( R.drawable.g_vegi_fruits );
    graphicIds.add( R.drawable.g_flags );
    graphicIds.add( R.drawable.g_creatures );
    graphicIds.add( R.drawable.g_pockemon );
    graphicIds.add( R.drawable.g_sea );
    graphicIds.add( R.drawable.g_hellowin );
    graphicIds.add( R.drawable.g_winter );
    graphicIds.add( R.drawable.g_space );
    graphicIds.add( R.drawable.g_instruments );
  }

  private void setupBackButton ( ) {
    Point size = AppUtils.getScreenSize( this );
    // The button is 17% of the shorter screen side, for example (int)(1080 * 0.17) = 183 px on a
    // 1080x1920 screen.
    int backBtnSize = (int) (Math.min( size.x, size.y ) * 0.17);
    ImageView backBtn = findViewById( R.id.customLevelBackBtn );
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backBtn.getLayoutParams( );
    params.height = backBtnSize;
    params.width = backBtnSize;
    backBtn.setOnClickListener( new View.OnClickListener( ) {
      @Override
      public void onClick ( View v ) {
        Animations.pulseClick( v, new Animations.ClickListener( ) {
          @Override
          public void onClick ( ) {
            // The pulse animation runs first, and the activity only closes from its callback.
            finish( );
          }
        } );
      }
    } );
  }

  private void setupBoardSizeButton ( ) {
    LinearLayout btn = findViewById( R.id.boardSizrBtnContainer );
    boardSizeText = findViewById( R.id.boardSizetitle );
    setInnerButtonSize( R.id.innerBtn4 );

    btn.setOnClickListener( new View.OnClickListener( ) {
      @Override
      public void onClick ( View v ) {
        Animations.pulseClick( v, new Animations.ClickListener( ) {
          @Override
          public void onClick ( ) {
            new BoardSizePickerDialog( CustomLevelActivity.this, boardSizes, new BoardSizePickerDialog.SizeSelectionListener( ) {
              @Override
              public void onSelected ( int index ) {
                // The chosen index is kept in the field for the play button and saved so the next
                // visit starts with it.
                boardSizeIndex = index;
                SettingsPrefs.setBoardSizeIndex( CustomLevelActivity.this, boardSizeIndex );
                BoardSize size = boardSizes.get( boardSizeIndex );
                boardSizeText.setText( size.rows + " x " + size.columns );
              }
            } ).showIfNotShowing( );
          }
        } );
      }
    } );

    // Shows the saved or default size before any pick is made, as rows x columns.
    BoardSize size = boardSizes.get( boardSizeIndex );
    boardSizeText.setText( size.rows + " x " + size.columns );
  }

  private void setupNumCardButton ( ) {
    LinearLayout btn = findViewById( R.id.numCardBtnContainer );
    setInnerButtonSize( R.id.innerBtn2 );

    btn.setOnClickListener( new View.OnClickListener( ) {
      @Override
      public void onClick ( View v ) {
        Animations.pulseClick( v, new Animations.ClickListener( ) {
          @Override
          public void onClick ( ) {
            new NumOfCardsPickerDialog( CustomLevelActivity.this, new NumOfCardsPickerDialog.CardCountListener( ) {
              @Override
              public void onCardsSelected ( int num ) {
                // Same flow as the other pickers: field, then prefs, then label.
                numOfCards = num;
                SettingsPrefs.setNumOfCards( CustomLevelActivity.this, numOfCards );
                setNumOfCardsText( numOfCards );
              }
            } ).showIfNotShowing( );
          }
        } );
      }
    } );

    // Shows the count loaded in onCreate until the player picks another.
    setNumOfCardsText( numOfCards );

  }

  private void setupGraphicButton ( ) {
    LinearLayout btn = findViewById( R.id.graphicBtnContainer );
    graphicImageView = findViewById( R.id.gImageView );

    setInnerButtonSize( R.id.innerBtn3 );
    // The margins are fixed fractions of buttonSize / 2.08; with buttonSize 518 this gives dimen
    // 249 and margins of 39 left, 32 top, 39 right and 52 bottom.
    int dimen = (int) (buttonSize / 2.08f);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) graphicImageView.getLayoutParams( );
    params.setMargins( (int)( dimen * 0.16f ), (int)( dimen * 0.13f ), (int)( dimen * 0.16f ), (int)( dimen * 0.21f ) );

    btn.setOnClickListener( new View.OnClickListener( ) {
      @Override
      public void onClick ( View v ) {
        Animations.pulseClick( v, new Animations.ClickListener( ) {
          @Override
          public void onClick ( ) {
            new GraphicPickerDialog( CustomLevelActivity.this, graphicIds, new GraphicPickerDialog.SelectionListener( ) {
              @Override
              public void onSelected ( int index ) {
                graphicIndex = index;
                SettingsPrefs.setGraphicsListIndex( CustomLevelActivity.this, graphicIndex );
                graphicImageView.setImageURI( AppUtils.toUri( graphicIds.get( index ) ) );
              }
            } ).showIfNotShowing( );
          }
        } );
      }
    } );

    // Shows the pack chosen earlier, read from graphicIndex as loaded in onCreate.
    graphicImageView.setImageURI( AppUtils.toUri( graphicIds.get( graphicIndex ) ) );
  }

  private void setupPlayButton ( ) {
    ImageView playBtnBig = findViewById( R.id.playBtnBig );
    Point screenSize = AppUtils.getScreenSize( this );
    // Takes 25% of the longer screen side, 480 px on a 1920 px side.
    int dimen = (int) (0.25f * Math.max( screenSize.x, screenSize.y ));

    playBtnBig.getLayoutParams( ).width = dimen;
    playBtnBig.getLayoutParams( ).height = dimen;

    playBtnBig.setOnClickListener( new View.OnClickListener( ) {
      @Override
      public void onClick ( View v ) {
        Animations.pulseClick( v, new Animations.ClickListener( ) {
          @Override
          public void onClick ( ) {
            Intent intent = new Intent( CustomLevelActivity.this, BoardGameActivity.class );
            // Reads the current fields when tapped, so it always reflects the last picks made in
            // the dialogs.
            BoardSize size = boardSizes.get( boardSizeIndex );
            intent.putExtra( "columns", size.columns );
            intent.putExtra( "rows", size.rows );
            intent.putExtra( "numOfCards", numOfCards );
            // The graphic pack number is 1-based. The board dimensions travel in "columns" and
            // "rows".
            intent.putExtra( "graphicPackId", graphicIndex + 1 );
            // Adds timerTime only when the timer checkbox is ticked; otherwise no timer extra is
            // sent at all.
            if ( timerCheckBox.isChecked( ) ) {
              intent.putExtra( "timerTime", calcTimerMillis( ) );
            }

            // The mode is sent as the enum's ordinal, an int.
            intent.putExtra( "gameType", BoardGameActivity.GameMode.CUSTOM_GAME.ordinal( ) );

            startActivity( intent );
          }
        } );
      }
    } );
  }

  private void setupTimerButton ( ) {
    LinearLayout btn = findViewById( R.id.timerBtnContainer );
    timerTimeView = findViewById( R.id.timerTimeView );
    setInnerButtonSize( R.id.innerBtn1 );

    btn.setOnClickListener( new View.OnClickListener( ) {
      @Override
      public void onClick ( View v ) {
        Animations.pulseClick( v, new Animations.ClickListener( ) {
          @Override
          public void onClick ( ) {
            // The dialog opens with the current minutes and seconds strings.
            new TimePickerDialog( CustomLevelActivity.this, timerState.getStartTime( ), timerState.getLastTime( ), new TimePickerDialog.TimeSetListener( ) {
              @Override
              public void onTimeSet ( String minutes, String seconds ) {
                // The minutes go into the start time and the seconds into the last time, the same
                // pairing calcTimerMillis reads.
                timerState.setStartTime( minutes );
                timerState.setLastTime( seconds );
                SettingsPrefs.setTimerState( CustomLevelActivity.this, timerState );
                timerTimeView.setText( minutes + ":" + seconds );
              }

              @Override
              public void onCancel ( ) {

              }
            } ).showIfNotShowing( );
          }
        } );
      }
    } );

    timerCheckBox = findViewById( R.id.checkBox );
    TimerState savedTimer = SettingsPrefs.getTimerState( this );

    // The label and the checkbox start from a fresh read of the saved timer state.
    timerTimeView.setText( savedTimer.getStartTime( ) + ":" + savedTimer.getLastTime( ) );
    timerCheckBox.setChecked( savedTimer.getRunning( ) );

    // The listener is only attached below, so setChecked above does not fire it; that is why the
    // initial background is set here by hand.
    if ( timerCheckBox.isChecked( ) ) {
      findViewById( R.id.innerBtn1 ).setBackgroundResource( R.drawable.custom_activity_button );
    } else {
      findViewById( R.id.innerBtn1 ).setBackgroundResource( R.drawable.custom_activity_button_not_active );
    }

    timerCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener( ) {
      @Override
      public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked ) {
        if ( isChecked ) {
          findViewById( R.id.innerBtn1 ).setBackgroundResource( R.drawable.custom_activity_button );
        } else {
          findViewById( R.id.innerBtn1 ).setBackgroundResource( R.drawable.custom_activity_button_not_active );
        }
        // Only the running flag changes here; it is saved together with the current times.
        timerState.setRunning( isChecked );
        SettingsPrefs.setTimerState( CustomLevelActivity.this, timerState );
      }
    } );

    // The checkbox is 27% of buttonSize, for example (int)(518 * 0.27) = 139 px.
    int checkboxDimen = (int) (buttonSize * 0.27f);
    timerCheckBox.getLayoutParams( ).height = checkboxDimen;
    timerCheckBox.getLayoutParams( ).width = checkboxDimen;
  }

  private void initViews ( ) {
    Point screenSize = AppUtils.getScreenSize( this );
    int maxSide = Math.max( screenSize.x, screenSize.y );
    // Must be set before the setup calls, since they all size their buttons from it; 1920 px gives
    // (int)(0.27 * 1920) = 518.
    buttonSize = (int) (0.27f * maxSide);

    setupBackButton( );
    setupNumCardButton( );
    setupBoardSizeButton( );
    setupTimerButton( );
    setupGraphicButton( );
    setupPlayButton( );
  }

  private void setNumOfCardsText ( int count ) {
    TextView numOfCardsText = findViewById( R.id.numOfCardsTitle );
    // The count is passed as a string into the cpd_cards format resource.
    String text = String.format( getString( R.string.cpd_cards ), "" + count );
    numOfCardsText.setText( text );
  }

  @Override
  protected void onCreate ( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.custom_level_activity_layout );
    AppUtils.hideSystemUi( getWindow( ) );

    // Both lists must be filled before initViews, because the setup methods index into them with
    // the saved indices.
    initBoardSizes( );
    initGraphicIds( );

    timerState = SettingsPrefs.getTimerState( this );

    // When nothing has been saved yet, the defaults 01:30 with the timer off are created and saved
    // at once, so later reads find a state.
    if ( SettingsPrefs.getTimerState( this ) == null ) {
      timerState = new TimerState( "01", "30", "false" );
      SettingsPrefs.setTimerState( this, timerState );
    }

    numOfCards = SettingsPrefs.getNumOfCards( this );
    boardSizeIndex = SettingsPrefs.getBoardSizeIndex( this );
    graphicIndex = SettingsPrefs.getGraphicsListIndex( this );

    initViews( );

    Analytics.getInstance( ).setCurrentScreen( this, "Custom Level Screen", CustomLevelActivity.class.getSimpleName( ) );
  }

  @Override
  protected void onResume ( ) {
    super.onResume( );
    // Repeats the hide, after a delay, each time the activity comes back to the front.
    hideSystemBars( );
  }
}
